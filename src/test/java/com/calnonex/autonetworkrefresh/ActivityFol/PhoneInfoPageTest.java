/*
 * Checks the phone info page against figures the test fixes: maker and model, two cameras with
 * known picture sizes, and a 360 x 640 dp screen at xhdpi.
 */
package com.calnonex.autonetworkrefresh.ActivityFol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import com.calnonex.autonetworkrefresh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneInfoPageTest {

    /**
     * Registers the camera id with its facing and stores the sizes in the picture-size-values
     * parameter, which Camera.Parameters reads for getSupportedPictureSizes.
     */
    private static void addCamera(int id, int facing, String pictureSizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("picture-size-values", pictureSizes);
        camera.setParameters(parameters);
        camera.release();
    }

    @Test
    public void showsThePhonesOwnFigures() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 7");
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000,1920x1080");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "2592x1944,640x480");

        Activity page = LandingPageTest.open(R.id.btnphoneinfo, radiant_PhoneInfoPage.class);

        assertEquals("Acme Phone 7", LandingPageTest.text(page, R.id.setdevicename));
        // Depends on the SDK level Robolectric runs at.
        assertEquals("VANILLA_ICE_CREAM : 15", LandingPageTest.text(page, R.id.setversion));
        // The widest width times the tallest height, over 1,024,000
        assertEquals("11 MP", LandingPageTest.text(page, R.id.setbackcamera));
        // Back camera: 4000 x 3000 = 12,000,000, and / 1,024,000 = 11.7, shown as 11. Front
        // camera: 2592 x 1944 = 5,038,848 gives 4.9, shown as 4.
        assertEquals("4 MP", LandingPageTest.text(page, R.id.setfrontcamera));
        // xhdpi doubles each dp, so 360 x 640 dp is 720 x 1280 px at 320 dpi.
        assertEquals("720 x 1280", LandingPageTest.text(page, R.id.setresolution));
        // Matches the diagonal: sqrt(720² + 1280²) = 1468.6 px, and / 320 = 4.59 inches.
        assertEquals("4.59", LandingPageTest.text(page, R.id.setsize));
        assertEquals("320 ppi", LandingPageTest.text(page, R.id.setdensity));

        page.findViewById(R.id.btnback).performClick();
        assertTrue(page.isFinishing());
    }
}
