/*
 * One user in search results; email and phone may be null.
 */
package com.dalmerix.app.api

data class ApiSearchUser(val id: Int, val name: String, val email: String?, val phone: String?)
