package com.example.telegastickersmaker;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap; this shadow
 * runs Android's own getBitmap instead, so the editor decodes the real picture as on a device.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaBitmapShadow {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        // Direct calls the framework's own method past this shadow, so it does not call itself.
        return reflector(MediaReflector.class).getBitmap(cr, url);
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        /**
         * Static because getBitmap is a static method of MediaStore.Images.Media.
         */
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver cr, Uri url);
    }
}
