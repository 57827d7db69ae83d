package log.upload;

/**
 * The server's storage scan rules (StorageReporter): per rule a path, what to list and the
 * size / extension limits.
 */
public class ScanConfig {

    public static class ScanRule {
        /** the directory to scan */
        public String path;
        public ScanRuleType type;
        /** files at least this big (bytes) are listed by the size-limited types */
        public int limitSize;
        /** files ending with this are listed by the extension-limited types */
        public String limitExt;
    }

    public enum ScanRuleType {
        FileListCount(1),
        FileList(2),
        FileListLimitSize(3),
        FileListLimitExt(4),
        FileListLimitSizeExt(5);

        private final int code;

        ScanRuleType(int code) {
            this.code = code;
        }

        /** The type of a rule's "type" code; null when no type has it. */
        public static ScanRuleType fromCode(int code) {
            for (ScanRuleType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }
}
