package gateway;

/**
 * Part of the stand-in back-end (Gateway): a request that the server refuses. Its message is the
 * "info" that the app shows; its code is not 200 (401 sends the app back to the login).
 */
public class Fail extends RuntimeException {

    final int code;

    public Fail(String info) {
        this(400, info);
    }

    public Fail(int code, String info) {
        super(info);
        this.code = code;
    }
}
