package com.example.eschoolrpg;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

// Registers the app with Glide's generated API.
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
