// Signs the ivi partner's requests; ivi/BlowfishCrypto.java runs this file in javax.script.
// init(hexServerKey, hexK1, hexK2): the key and the two CMAC subkeys K1, K2 that the partner's
// authorization answer holds (IviAuthStatus key, k1, k2), each in hex.
// cmacbf(data): the CMAC (NIST SP 800-38B) of the UTF-8 bytes of data under the Blowfish block
// cipher (8-byte blocks) with those subkeys, as 16 lower-case hex digits.
var Cipher = Java.type("javax.crypto.Cipher");
var SecretKeySpec = Java.type("javax.crypto.spec.SecretKeySpec");
var JavaString = Java.type("java.lang.String");
var cipher, k1, k2;

function fromHex(hex) {
    var out = [];
    for (var i = 0; i + 1 < hex.length; i += 2) out.push(parseInt(hex.substr(i, 2), 16));
    return out;
}

function toJavaBytes(values) {
    return Java.to(values.map(function (v) { return v > 127 ? v - 256 : v; }), "byte[]");
}

function xor(a, b) {
    return a.map(function (v, i) { return v ^ b[i]; });
}

function encryptBlock(block) {
    var out = cipher.doFinal(toJavaBytes(block));
    var result = [];
    for (var i = 0; i < 8; i++) result.push(out[i] & 0xff);
    return result;
}

function init(hexServerKey, hexK1, hexK2) {
    cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(toJavaBytes(fromHex(String(hexServerKey))), "Blowfish"));
    k1 = fromHex(String(hexK1));
    k2 = fromHex(String(hexK2));
}

function cmacbf(data) {
    var bytes = new JavaString(String(data)).getBytes("UTF-8");
    var message = [];
    for (var i = 0; i < bytes.length; i++) message.push(bytes[i] & 0xff);
    var blocks = Math.max(1, Math.ceil(message.length / 8));
    var complete = message.length > 0 && message.length % 8 == 0;
    var last = message.slice((blocks - 1) * 8);
    if (!complete) {
        last.push(0x80);
        while (last.length < 8) last.push(0);
    }
    last = xor(last, complete ? k1 : k2);
    var mac = [0, 0, 0, 0, 0, 0, 0, 0];
    for (var b = 0; b < blocks; b++) {
        mac = encryptBlock(xor(b < blocks - 1 ? message.slice(b * 8, b * 8 + 8) : last, mac));
    }
    return mac.map(function (v) { return (v < 16 ? "0" : "") + v.toString(16); }).join("");
}
