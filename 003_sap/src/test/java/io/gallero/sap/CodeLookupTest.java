/*
 * Checks that Status and SdkFeature turn int codes back into their constants, and that they throw
 * IllegalStateException for codes with no constant.
 */
package io.gallero.sap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeLookupTest {

    @Test
    public void knownCodesGiveTheirConstants() {
        // Feature codes are single bits, and 1 << 20 is 1048576.
        assertEquals(SdkFeature.TextLineRecognition, SdkFeature.getByCode(1 << 20));
        assertEquals(Status.StatusFailureExpired, Status.getByCode(14));
    }

    @Test(expected = IllegalStateException.class)
    public void anUnassignedFeatureBitThrows() {
        // Bit 19 has no feature, so the lookup throws.
        SdkFeature.getByCode(1 << 19);
    }

    @Test(expected = IllegalStateException.class)
    public void anUnknownStatusThrows() {
        Status.getByCode(2);
    }
}
