/*
 * Wraps a search result's list of users under the users key.
 */
package com.dalmerix.app.api

data class ApiSearchResponse(val users: List<ApiSearchUser>)
