// Stands in for the host platform.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class Model {
    private final Map<String, Object> values = new HashMap<>();

    public Object getValue(String key) { return values.get(key); }
    public void setValue(String key, Object value) { values.put(key, value); }
}
