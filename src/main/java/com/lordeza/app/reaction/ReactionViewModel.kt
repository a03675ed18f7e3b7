/*
 * Sends a reaction of the given type for a content id through ReactionRepo inside viewModelScope,
 * so the request is cancelled when the ViewModel is cleared. Neither result branch changes any
 * state or publishes anything for the UI.
 */
package com.lordeza.app.reaction

import androidx.lifecycle.viewModelScope
import app.api.Result
import app.like.ReactionRepo
import app.like.ReactionType
import app.share.BaseViewModel
import kotlinx.coroutines.launch

class ReactionViewModel(private val reactionRepo: ReactionRepo) : BaseViewModel() {
    fun addReaction(reactionType: ReactionType, contentID: String) {
        viewModelScope.launch {
            when (val result = reactionRepo.addReaction(reactionType, contentID)) {
                is Result.Error -> {

                }
                is Result.Success -> {

                }
            }
        }
    }
}
