// Stands in for the host platform.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String name) { int dot = name.indexOf('.'); Object value = values.get(dot < 0 ? name : name.substring(0, dot)); return dot < 0 || value == null ? value : ((DynamicObject) value).get(name.substring(dot + 1)); }
    public void set(String name, Object value) { values.put(name, value); }
    public long getLong(String name) { Object value = get(name); return value == null ? 0L : ((Number) value).longValue(); }
    public String getString(String name) { Object value = get(name); return value == null ? null : value.toString(); }
}
