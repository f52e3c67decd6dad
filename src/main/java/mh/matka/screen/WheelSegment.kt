package mh.matka.screen

// ─── Models ───────────────────────────────────────────────────────────────────

data class WheelSegment(val label: String, val multiplier: Int, val color: String)
