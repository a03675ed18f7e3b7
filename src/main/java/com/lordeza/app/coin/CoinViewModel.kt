package com.lordeza.app.coin

import app.coin.CoinRepo
import app.share.BaseViewModel

/**
 * View model of the coin screens; the screens that read from it are not part of the build yet.
 */
class CoinViewModel(val repo: CoinRepo) : BaseViewModel()
