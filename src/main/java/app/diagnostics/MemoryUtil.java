/*
 * Reads the current JVM heap figures and formats byte counts as short strings using 1024-based
 * units.
 */
package app.diagnostics;

import java.math.BigDecimal;

public final class MemoryUtil {

    public static MemoryInfo getMemoryInfo() {
        Runtime rt = Runtime.getRuntime();

        MemoryInfo info = new MemoryInfo();
        info.freeBytes = rt.freeMemory();
        info.maxBytes = Runtime.getRuntime().maxMemory();
        // Used bytes are the heap currently reserved minus its free part; this does not count the
        // headroom up to maxBytes.
        info.usedBytes = Runtime.getRuntime().totalMemory() - rt.freeMemory();
        return info;
    }

    public static class MemoryInfo {
        public long freeBytes;
        public long maxBytes;
        public long usedBytes;
    }

    private static final int UNIT = 1024;
    private static final int ROUNDING_MODE = BigDecimal.ROUND_HALF_UP;


    /**
     * 控制小數點後幾位數字
     */
    private static final int SCALE = 1;

    /**
     * 转换String
     * 格式化后保留1位小數
     *
     * @param byteNum 字节总数
     * @return 1MB 2GB 3TB等
     */
    public static String formatBytes(double byteNum) {
        // Each step divides by 1024 and picks the first unit at which the next division would fall
        // below 1. For example, 1536 gives 1.5 at the KB step and about 0.0015 at the next step,
        // so the method returns "1.5KB".
        double result = byteNum / UNIT;
        if (result < 1) {
            // Values under 1024 come back unrounded in the double's own text form, so 512 becomes
            // "512.0Byte".
            return byteNum + "Byte";
        }
        result = result / UNIT;
        if (result < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(byteNum / UNIT));
            return bd.setScale(SCALE, ROUNDING_MODE).toPlainString() + "KB";
        }
        result = result / UNIT;
        if (result < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(byteNum / (UNIT * UNIT)));
            return bd.setScale(SCALE, ROUNDING_MODE).toPlainString() + "MB";
        }
        result = result / UNIT;
        if (result < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(byteNum / (UNIT * UNIT * UNIT)));
            return bd.setScale(SCALE, ROUNDING_MODE).toPlainString() + "GB";
        }
        // At 1024 GB and above, result already holds the size in TB, which is rounded half up to
        // one decimal.
        BigDecimal bd = new BigDecimal(result);
        return bd.setScale(SCALE, ROUNDING_MODE).toPlainString() + "TB";
    }

}
