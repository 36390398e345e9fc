/*
 * Builds the JavaScript that defines a global object named by interfaceName, exposing the web
 * token, JSON schema version 6 and an execute function.
 */
package co.ab180.airbridge.internal.hybrid

internal object HybridScriptBuilder {
    /**
     * actionScript becomes the body of execute, where the incoming argument is reachable as
     * payload.
     */
    fun buildBridgeScript(
        interfaceName: String,
        webToken: String,
        actionScript: String,
    ) = """
        $interfaceName = {};
        $interfaceName.getWebToken = function () {
            return "$webToken";
        };
        $interfaceName.getJSONSchemaVersion = function () {
            return 6;
        };
        $interfaceName.execute = function (payload) {
            $actionScript;
        };
    """
}
