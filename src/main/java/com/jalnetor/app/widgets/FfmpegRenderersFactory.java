package com.jalnetor.app.widgets;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;

/**
 * 播放器的渲染器工厂：优先使用扩展解码器（如已打包），平台解码器作为后备。
 * No extension is bundled, so the renderers are the default ones: video at index 0, audio at
 * index 1 (PlayerActivity relies on that index).
 */
public class FfmpegRenderersFactory extends DefaultRenderersFactory {
    public FfmpegRenderersFactory(Context context) {
        super(context);
        // PREFER puts any extension renderer ahead of the platform renderer of the same type.
        setExtensionRendererMode(EXTENSION_RENDERER_MODE_PREFER);
    }
}
