// The page's side of the Java bridges: each function the app calls hands what it gets to AndroidTVA.LogString.
function log(name, args) {
    var text = name + '(' + Array.prototype.slice.call(args).map(function (a) { return JSON.stringify(a); }).join(', ') + ')';
    if (window.AndroidTVA) AndroidTVA.LogString(text);
    return text;
}
var TVA = {
    onBack: function () { log('TVA.onBack', arguments); },
    _triggerEvent: function () { log('TVA._triggerEvent', arguments); },
    log: function () { log('TVA.log', arguments); }
};
var TVA_Input = {
    isActive: function () { log('TVA_Input.isActive', arguments); return false; },
    exitInput: function () { log('TVA_Input.exitInput', arguments); }
};
var TVA_Player = {
    onUpdateState: function () { log('TVA_Player.onUpdateState', arguments); },
    onUpdatePosition: function () { log('TVA_Player.onUpdatePosition', arguments); },
    onUpdateDuration: function () { log('TVA_Player.onUpdateDuration', arguments); },
    onBufferingPctChange: function () { log('TVA_Player.onBufferingPctChange', arguments); },
    _getType: function (url) { log('TVA_Player._getType', arguments); return url; }
};
var TVA_Android = {
    dispatchOnPermissionGranted: function () { log('TVA_Android.dispatchOnPermissionGranted', arguments); },
    dispatchOnPermissionRefused: function () { log('TVA_Android.dispatchOnPermissionRefused', arguments); }
};
var Main = {
    deepLink: function () { log('Main.deepLink', arguments); },
    deviceIsRooted: function () { log('Main.deviceIsRooted', arguments); }
};
function onSpeechText() { log('onSpeechText', arguments); }
function onSpeechTextEmpty() { log('onSpeechTextEmpty', arguments); }
function onSpeechTextError() { log('onSpeechTextError', arguments); }
function onSpeechNotSupported() { log('onSpeechNotSupported', arguments); }
