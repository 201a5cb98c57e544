/*
 * Gives the localized risk level caption text.
 */
package kd.taxc.tctrc.common.util.biz;

import kd.bos.dataentity.resource.ResManager;

/**
 * Texts of risk levels.
 */
public class RiskLevelUtils {

    /** The text that the captions of the risk level columns start with. */
    public static String getRiskLevel() {
        // The key and project pick the localized resource; the literal is the default text.
        return ResManager.loadKDString("风险等级", "RiskLevelUtils_0", "taxc-tctrc-common", new Object[0]);
    }
}
