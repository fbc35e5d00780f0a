// Stand-in for the MaterialChipsInput library (com.pchmn.materialchips), which is not available
// here in a form that fits; written from the app's callers.
package com.pchmn.materialchips.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface ChipInterface {
    Object getId();

    String getLabel();

    String getInfo();

    Drawable getAvatarDrawable();

    Uri getAvatarUri();
}
