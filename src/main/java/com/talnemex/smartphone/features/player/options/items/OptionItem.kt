package com.talnemex.smartphone.features.player.options.items

/** A player option: its title, its icon (a drawable id) if any, and what it does */
class OptionItem(val title: String, val icon: Int?, val action: () -> Unit)
