// Stand-in for the shop's server: reads the values the app encrypts (device info, phone numbers,
// passwords): DESede/ECB/PKCS5Padding with the app's key AppConfig.desKey, as basic Base64 text (as DES3Tool).
package shopserver;

import com.valneria.daigou.comm.config.AppConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Des3 {

	private Des3() {
	}

	public static String decode(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AppConfig.desKey.getBytes(StandardCharsets.UTF_8), "DESede"));
		byte[] data = Base64.getDecoder().decode(base64);
		return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
	}
}
