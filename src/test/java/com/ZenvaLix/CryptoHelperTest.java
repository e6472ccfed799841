/*
 * Checks that CryptoHelper output differs from the input and decrypts back with the same secret.
 * Under another secret, decrypt must either return different text or throw BadPaddingException;
 * both are accepted.
 */
package com.ZenvaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.crypto.BadPaddingException;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {

    @Test
    public void textComesBackOnlyWithTheSameSecret() throws Exception {
        String text = "Pixerist premium filters";
        CryptoHelper helper = new CryptoHelper();
        helper.setSecret("first secret");
        String sealed = helper.encrypt(text);
        assertNotEquals(text, sealed);
        assertEquals(text, helper.decrypt(sealed));

        CryptoHelper other = new CryptoHelper();
        other.setSecret("second secret");
        try {
            assertNotEquals(text, other.decrypt(sealed));
        } catch (BadPaddingException expected) {
            // a wrong key mostly leaves invalid padding
        }
    }
}
