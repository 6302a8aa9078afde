/*
 * Robolectric check of PermissionUtil. hasSelfPermission, for one name or an array, is true only
 * when every named permission is granted. verifyPermissions is true only for a non-empty result
 * array made up entirely of PERMISSION_GRANTED.
 */
package net.belmetia.apps.combojust.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    @Test
    public void permissionsPassOnlyWhenAllAreGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only INTERNET is granted, so CAMERA stays denied and can serve as the failing case.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);

        assertTrue(PermissionUtil.hasSelfPermission(activity, Manifest.permission.INTERNET));
        assertFalse(PermissionUtil.hasSelfPermission(activity, Manifest.permission.CAMERA));
        assertTrue(PermissionUtil.hasSelfPermission(activity, new String[] {Manifest.permission.INTERNET}));
        // One denied permission in the array makes the whole check false.
        assertFalse(PermissionUtil.hasSelfPermission(activity,
                new String[] {Manifest.permission.INTERNET, Manifest.permission.CAMERA}));

        assertTrue(PermissionUtil.verifyPermissions(new int[] {PackageManager.PERMISSION_GRANTED}));
        // A single PERMISSION_DENIED anywhere fails the check, whatever its position.
        assertFalse(PermissionUtil.verifyPermissions(
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        // A cancelled request gives no results.
        assertFalse(PermissionUtil.verifyPermissions(new int[0]));
    }
}
