// Stand-in backend (stubs/backend): the interface of one endpoint.
package standin;

/**
 * Stand-in backend: one endpoint, registered under its route "<module>/<action>" with
 * Backend.register. It returns the JSON text of the answer, or throws Fault for an error answer.
 */
public interface Endpoint {

    String answer(Request request) throws Exception;
}
