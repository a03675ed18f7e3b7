package com.lordeza.app.save

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.feed.model.FeedResult
import app.save.SaveUtils
import app.share.BaseViewModel
import kotlinx.coroutines.launch

class SaveViewModel(private val saveUtils: SaveUtils) : BaseViewModel() {
    private val savedUriData = MutableLiveData<Uri?>()
    val savedUri: LiveData<Uri?> = savedUriData
    private val downloadProgressData = MutableLiveData<Int?>()
    val downloadProgress: LiveData<Int?> = downloadProgressData

    fun saveAudio(postsResult: FeedResult) {
        viewModelScope.launch {
            try {
                // The callback pair is (percent, saved Uri). A non-null percent takes priority
                // over the Uri, and when both are null, null is published as the saved Uri.
                saveUtils.save(postsResult.media, postsResult.id, {
                    if (it.first == null && it.second == null) {
                        // Posted like the other branches: the callback runs on an IO thread.
                        savedUriData.postValue(null)
                    } else if (it.first != null) {
                        downloadProgressData.postValue(it.first)
                    } else {
                        savedUriData.postValue(it.second)
                    }
                }, true)
            } catch (e: Throwable) {
                // Any exception from save is reported as a null Uri, never as a percent.
                savedUriData.postValue(null)
            }
        }
    }

    fun saveImage(imageUrl: String) {
        viewModelScope.launch {
            try {
                saveUtils.save(imageUrl, System.currentTimeMillis().toString(), {
                    if (it.first == null && it.second == null) {
                        savedUriData.postValue(null)
                    } else if (it.first != null) {
                        downloadProgressData.postValue(it.first)
                    } else {
                        savedUriData.postValue(it.second)
                    }
                }, false)
            } catch (e: Throwable) {
                savedUriData.postValue(null)
            }
        }
    }
}
