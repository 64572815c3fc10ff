@file:JvmName("ServiceProviderKt")

package com.dalmerix.app.models

// A null URL or the literal "#" both count as having no image
val ServiceProvider.hasValidImageUrl: Boolean
    get() = this.imageUrl != null && this.imageUrl != "#"
