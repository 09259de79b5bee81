/*
 * Checks CloudTextOptions construction and equality: a null language list is refused with
 * NullPointerException, instances built from equal arguments are equal and hash alike, and a
 * change in the int or in the boolean argument makes them unequal.
 */
package com.google.firebase.ml.vision.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Arrays;

public class CloudTextOptionsTest {

    @Test(expected = NullPointerException.class)
    public void nullHintedLanguagesAreRefused() {
        new CloudTextOptions(null, 1, false, (byte) 0);
    }

    @Test
    public void equalOptionsAreEqualAndHashAlikeOthersDiffer() {
        CloudTextOptions options = new CloudTextOptions(Arrays.asList("en", "fr"), 1, false, (byte) 0);
        CloudTextOptions same = new CloudTextOptions(Arrays.asList("en", "fr"), 1, false, (byte) 0);
        assertEquals(options, same);
        assertEquals(options.hashCode(), same.hashCode());
        // Only the second and third arguments vary here; the byte argument stays 0 in every
        // instance, so these checks say nothing about whether it takes part in equality.
        assertNotEquals(options, new CloudTextOptions(Arrays.asList("en", "fr"), 2, false, (byte) 0));
        assertNotEquals(options, new CloudTextOptions(Arrays.asList("en", "fr"), 1, true, (byte) 0));
    }
}
