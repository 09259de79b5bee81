/*
 * Holds a list of hinted language strings, an integer model type and a cloud-enforcement flag as a
 * value compared field by field. Instances come through the public four-argument constructor,
 * which forwards to the private one that rejects a null list. A nested Builder carries the same
 * three fields with starting values.
 */
package com.google.firebase.ml.vision.options;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CloudTextOptions {
    private final List<String> hintedLanguages;
    private final int modelType;
    private final boolean enforceCloud;

    private CloudTextOptions(List<String> hintedLanguages, int modelType, boolean enforceCloud) {
        // Rejecting null here lets equals call the list's own equals without a null check.
        Preconditions.checkNotNull(hintedLanguages, "Provided hinted languages can not be null");

        // The caller's list reference is stored as given, so later changes to that list change
        // this instance's equality and hash.
        this.hintedLanguages = hintedLanguages;
        this.modelType = modelType;
        this.enforceCloud = enforceCloud;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof CloudTextOptions)) {
            return false;
        }

        CloudTextOptions other = (CloudTextOptions) obj;

        // List equality depends on order, so the same languages in another order make two options
        // unequal.
        return hintedLanguages.equals(other.hintedLanguages) &&
                modelType == other.modelType &&
                enforceCloud == other.enforceCloud;
    }

    @Override
    public final int hashCode() {
        // The two primitives are boxed into the array, and the hash covers exactly the fields that
        // equals compares.
        return Arrays.hashCode(new Object[]{hintedLanguages, modelType, enforceCloud});
    }

    // Public entry point to the private constructor; the trailing byte is ignored.
    public CloudTextOptions(List hintedLanguages, int modelType, boolean enforceCloud, byte unused) {
        this(hintedLanguages, modelType, enforceCloud);
    }

    public static final class Builder {
        public List<String> hintedLanguages;
        public int modelType;
        public boolean enforceCloud;

        public Builder() {
            // Starts with an empty list rather than null, which the private constructor would
            // reject.
            hintedLanguages = new ArrayList<>();
            modelType = 1;
            enforceCloud = false;
        }
    }
}
