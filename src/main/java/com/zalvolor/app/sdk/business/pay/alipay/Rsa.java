package com.zalvolor.app.sdk.business.pay.alipay;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Signs order strings: SHA1withRSA with a PKCS8 private key given as Base64 text; the signature is
 * returned as Base64 text.
 */
public class Rsa {

	/** Returns null when the key cannot be read or the content cannot be signed. */
	public static String sign(String content, String privateKey) {
		try {
			// The MIME decoder ignores line breaks, so key text split over several lines still
			// decodes.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// The content is signed as its UTF-8 bytes.
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			// Every failure ends here as null, so callers must check the result.
			e.printStackTrace();
			return null;
		}
	}
}
