/*
 * Reuses ClientSearchViewModel unchanged, handing its SearchRepository to the parent.
 */
package com.dalmerix.app.viewmodels

import com.dalmerix.app.repositories.SearchRepository

class BookClientSearchViewModel(searchRepository: SearchRepository) : ClientSearchViewModel(searchRepository)
