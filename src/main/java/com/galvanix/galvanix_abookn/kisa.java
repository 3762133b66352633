/*
 * Wraps the SEED block cipher in CBC mode with PKCS7 padding, using a fixed key and IV. SEED's
 * 16-byte key and block mean both must be 16 bytes. sencrypt turns UTF-8 text into Base64
 * ciphertext for the request parameter key, and sdecrypt reverses this for response bodies. Each
 * call builds a new cipher, so an instance keeps no state between calls.
 */
package com.galvanix.galvanix_abookn;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * KISA SEED(CBC, PKCS#7) 암호화: 요청의 key 값과 서버 응답 본문을 Base64 문자열로 주고받는다.
 * 키와 IV는 서버와 같은 값을 쓴다.
 */
public class kisa {

	/**
	 * These must match the server's values, or every reply fails to decrypt and sdecrypt returns
	 * "".
	 */
	static final byte[] KEY = "galvanixabook16k".getBytes();
	static final byte[] IV = "galvanixabookiv6".getBytes();

	private byte[] run(boolean encrypt, byte[] in) throws Exception {
		BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
		cipher.init(encrypt, new ParametersWithIV(new KeyParameter(KEY), IV));
		// getOutputSize is only an upper bound. The real length is what processBytes and doFinal
		// report, so the result is copied to that exact length. For example, 20 bytes encrypt to
		// 32.
		byte[] out = new byte[cipher.getOutputSize(in.length)];
		int len = cipher.processBytes(in, 0, in.length, out, 0);
		// doFinal adds padding when encrypting and checks and strips it when decrypting. Bad
		// padding or a length that is not a block multiple throws.
		len += cipher.doFinal(out, len);
		byte[] res = new byte[len];
		System.arraycopy(out, 0, res, 0, len);
		return res;
	}

	/**
	 * Uses the standard padded Base64 alphabet. Only UnsupportedEncodingException escapes; any
	 * cipher failure returns "".
	 */
	public String sencrypt(String str) throws UnsupportedEncodingException {
		try {
			return Base64.getEncoder().encodeToString(run(true, str.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			return "";
		}
	}

	// 복호화할 수 없는 문자열은 "" 을 돌려준다 (호출하는 쪽에서 통신 오류로 처리)
	public String sdecrypt(String str) throws UnsupportedEncodingException {
		try {
			// trim removes surrounding whitespace such as a trailing newline before decoding.
			// Characters outside Base64 make decode throw IllegalArgumentException, which the
			// catch below handles.
			return new String(run(false, Base64.getDecoder().decode(str.trim())), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw e;
		} catch (Exception e) {
			return "";
		}
	}
}
