/*
 * Callback contract for a click that carries a title and URL.
 */
package com.galvevo.food.presentation.interfaces

interface OnArticleClickedListener {
    fun onArticleLinkCLicked(title: String, url: String)
}
