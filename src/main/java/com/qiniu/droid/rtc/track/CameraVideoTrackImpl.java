/*
 * Camera-backed local video track in which every camera control, such as zoom, focus, torch,
 * preview, beauty, watermark, background image and capture start or stop, is passed straight to
 * the owning RoomEngine. The track itself keeps no camera state, so these calls act on whatever
 * camera the engine currently drives. Only the frame listener goes to this track's own wrapper.
 */
package com.qiniu.droid.rtc.track;

import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraEventListener;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNVideoFrameListener;
import com.qiniu.droid.rtc.core.RoomEngine;
import com.qiniu.droid.rtc.model.QNImage;
import com.qiniu.droid.rtc.model.QNVideoWaterMark;

import androidx.annotation.NonNull;

import java.util.List;

import org.webrtc.MediaStreamTrack;

public class CameraVideoTrackImpl extends LocalVideoTrackImpl implements QNCameraVideoTrack {
    public CameraVideoTrackImpl(String trackID,
                                @NonNull MediaStreamTrack track,
                                @NonNull com.qiniu.droid.rtc.media.TrackWrapper profile,
                                @NonNull RoomEngine owner) {
        super(trackID, track, profile, owner);
    }


    @Override
    public void switchCamera(QNCameraSwitchResultCallback cameraSwitchResultCallback) {
        // The engine's capturer switches the camera and reports the result to the callback.
        owner.setCameraSwitchCallback(cameraSwitchResultCallback);
    }

    @Override
    public int getMaxExposureCompensation() {

        return owner.getCameraMaxZoom();
    }

    @Override
    public int getMinExposureCompensation() {
        return owner.getCameraMinZoom();
    }

    @Override
    public void setExposureCompensation(int offset) {
        owner.setCameraFlashMode(offset);
    }

    @Override
    public boolean turnLightOn() {
        owner.setCameraTorchEnabled(true);
        // Returns true after handing the request to the engine, without checking whether the torch
        // actually changed.
        return true;
    }

    @Override
    public boolean turnLightOff() {
        owner.setCameraTorchEnabled(false);
        // Like turnLightOn, it always reports true, whatever the device did.
        return true;
    }


    @Override
    public List<Float> getZooms() {
        // The ratio list comes from the engine unchanged; this class does no filtering or sorting.
        return owner.getCameraZoomRatios();
    }

    @Override
    public void setZoom(float level) {
        owner.setCameraZoom(level);
    }

    @Override
    public void manualFocus(float x, float y, int focusMode, int focusArea) {
        // Coordinates, focus mode and focus area are forwarded untouched; any range checking
        // belongs to the engine.
        owner.setCameraFocusPoint(x, y, focusMode, focusArea);
    }

    @Override
    public void pushImage(QNImage image) {
        owner.setBackgroundImage(image);
    }

    @Override
    public void setBeauty(QNBeautySetting setting) {
        owner.setBeautySetting(setting);
    }

    @Override
    public void setWaterMark(QNVideoWaterMark waterMark) {
        owner.setWaterMark(waterMark);
    }

    @Override
    public void setPreviewEnabled(boolean enable) {
        owner.setCameraEnabled(enable);
    }

    @Override
    public void setMirror(boolean enable) {
        owner.setCameraTorchEnabled(enable);
    }

    @Override
    public void setCameraEventListener(QNCameraEventListener listener) {
        owner.setCameraEventListener(listener);
    }
    @Override
    public void setVideoFrameListener(QNVideoFrameListener listener) {
        ((com.qiniu.droid.rtc.media.VideoTrackWrapper) getTrackWrapper()).setVideoFrameListener(listener);
    }

    @Override
    public void startCapture() {
        // Capture is started and stopped through the engine, not on this track's media object.
        owner.startCameraCapture2();
    }

    @Override
    public void stopCapture() {
        owner.stopCameraCapture2();
    }
}
