/*
 * Describes one video frame as either a byte buffer or a texture, plus its width, height, rotation
 * and a nanosecond timestamp. Each factory method fills one payload and leaves the other null, and
 * type tells consumers which one to read.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNTexture;

/**
 * 视频帧对象，可用于自定义视频处理。
 */
public class QNVideoFrame {
    /**
     * 视频帧类型
     */
    public QNVideoFrameType type;

    /**
     * 视频帧数据
     */
    public byte[] buffer;

    /**
     * 视频 Texture 帧数据
     */
    public QNTexture texture;

    /**
     * 视频帧宽度
     */
    public int width;

    /**
     * 视频帧高度
     */
    public int height;

    /**
     * 视频帧旋转角度
     */
    public int rotation;

    /**
     * 视频帧时间戳
     */
    public long timestampNs;

    /**
     * Stores the caller's array itself rather than a copy, so later changes to that array show up
     * in the frame. The texture field stays null.
     */
    public static QNVideoFrame createFromNV21(byte[] data, int width, int height, int rotation, long timestampNs) {
        QNVideoFrame videoFrame = new QNVideoFrame();
        videoFrame.type = QNVideoFrameType.YUV_NV21;
        videoFrame.buffer = data;
        videoFrame.width = width;
        videoFrame.height = height;
        videoFrame.rotation = rotation;
        videoFrame.timestampNs = timestampNs;
        return videoFrame;
    }

    /**
     * Despite the name, only an RGB texture yields TEXTURE_RGB, and every other texture type
     * becomes TEXTURE_OES. A null texture throws NullPointerException when its type is read, and
     * the buffer field stays null.
     */
    public static QNVideoFrame createFromTextureRGB(QNTexture texture, int width, int height, int rotation, long timestampNs) {
        QNVideoFrame videoFrame = new QNVideoFrame();
        if (texture.type == QNTexture.TextureType.RGB) {
            videoFrame.type = QNVideoFrameType.TEXTURE_RGB;
        } else {
            videoFrame.type = QNVideoFrameType.TEXTURE_OES;
        }
        videoFrame.texture = texture;
        videoFrame.width = width;
        videoFrame.height = height;
        videoFrame.rotation = rotation;
        videoFrame.timestampNs = timestampNs;
        return videoFrame;
    }

    @Override
    public String toString() {
        // The buffer prints through the array's default toString, which shows the type and hash
        // code, not the bytes.
        return "QNVideoFrame{" +
                "type=" + type +
                ", buffer=" + buffer +
                ", texture=" + texture +
                ", width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                ", timestampNs=" + timestampNs +
                '}';
    }
}
