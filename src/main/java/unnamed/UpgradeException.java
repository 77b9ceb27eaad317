/*
 * An exception carrying an integer code. isRecoverable marks codes 1, 5, 6 and 7 as recoverable;
 * every other code, including the default 0, is not.
 */
package unnamed;

public class UpgradeException extends Exception {

    private static final long serialVersionUID = 7338130325360887614L;
    private int code = 0;

    public UpgradeException(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public boolean isRecoverable() {
        return this.code == 1 || this.code == 5 || this.code == 6
                || this.code == 7;
    }
}
