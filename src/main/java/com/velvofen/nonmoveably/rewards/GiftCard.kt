/*
 * Lists the six gift cards, each tied to the large drawable shown for it.
 */
package com.velvofen.nonmoveably.rewards

import com.velvofen.nonmoveably.R

enum class GiftCard( val imgRes: Int){
    Amazon( R.drawable.amazon_big),
    Psn(R.drawable.psn_big),
    Steam(R.drawable.steam_2_big),
    Wallmart(R.drawable.walmart_2_big),
    Origin(R.drawable.origin_2_big),
    Nintendo(R.drawable.nintendo_2_big)
}
