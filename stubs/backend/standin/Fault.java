// Stand-in backend (stubs/backend): an error answer in the provider's error form.
package standin;

/**
 * Stand-in backend: an error answer. Thrown by an endpoint; the server sends it with HTTP 200 as
 * {"errorCode":"IB-xxxx","fullMessage":"...","arguments":"[...]"}, the only error form the app reads.
 */
public final class Fault extends RuntimeException {

    public final String code;
    public final String[] arguments;

    public Fault(String code, String fullMessage, String... arguments) {
        super(fullMessage);
        this.code = code;
        this.arguments = arguments;
    }

    public String toJson() {
        return Json.write(Json.obj(
                "errorCode", code,
                "fullMessage", getMessage(),
                "arguments", Json.write(java.util.Arrays.asList((Object[]) arguments))));
    }
}
