@file:JvmName("ServiceProviderKt")

package com.dalmerix.app.models

// Extensão para validar URL da imagem (rejeita null e "#")
val ServiceProvider.hasValidImageUrl: Boolean
    get() = this.imageUrl != null && this.imageUrl != "#"
