package com.dalmerix.app.fragments

// Routes webkit-style message handler calls to the Android JavaScript bridge object
private const val injectThisJs = """
(function() {
    window.webkit = window.webkit || {};
    window.webkit.messageHandlers = window.webkit.messageHandlers || {};
    window.webkit.messageHandlers.callbackHandler = window.webkit.messageHandlers.callbackHandler || {};
    window.webkit.messageHandlers.callbackHandler.postMessage = function (data) {
        var jsonData = JSON.stringify(data);
        AndroidDalmerix.postMessage(jsonData);
    };
})();
"""

/**
 * This must match the name the injected script calls, AndroidDalmerix.postMessage, or its messages
 * reach nothing.
 */
private const val androidBridgeObjectName = "AndroidDalmerix"
