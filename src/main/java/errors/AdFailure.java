package errors;

/** A failed ad load: code, message and error domain. */
public class AdFailure {
    public final int code;
    public final String message;
    public final String domain;

    public AdFailure(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /**
     * Each call makes a new ErrorInfo holding the same code, message and domain.
     */
    public ErrorInfo toErrorInfo() {
        return new ErrorInfo(code, message, domain);
    }

    /** The failure as sent across the remote interface. */
    public static class ErrorInfo {
        public final int code;
        public final String message;
        public final String domain;

        public ErrorInfo(int code, String message, String domain) {
            this.code = code;
            this.message = message;
            this.domain = domain;
        }
    }
}
