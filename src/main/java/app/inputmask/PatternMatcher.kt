package app.inputmask

object PatternMatcher {
    private fun isLiteral(c: Char) = c != 'X'
    private fun isInSet(set: Set<Char>, c: Char) = set.contains(c)

    /** Returns true when every character of input is consumed by the pattern in order. */
    fun matchesPattern(input: CharSequence, pattern: String): Boolean {
        var si = 0
        for (pc in pattern) {
            if (si >= input.length) break
            if (pc == 'X' || input[si] == pc) si++
        }
        return si == input.length
    }

    /** Counts how many X slots in pattern are satisfied by the first characters of input. */
    fun countFilledSlots(input: CharSequence, pattern: String): Int {
        // ii counts X slots only; literals matched in the input advance si but add nothing.
        var si = 0; var ii = 0
        for (pc in pattern) {
            if (si >= input.length) break
            if (pc == 'X') { si++; ii++ } else if (input[si] == pc) si++
        }
        return ii
    }

    fun applyMask(input: CharSequence, pattern: String, isDeleting: Boolean): String {
        // Input longer than the pattern is cut to the pattern's length without formatting
        if (input.length > pattern.length) return input.subSequence(0, pattern.length).toString()
        val allowedLiterals = pattern.filter { isLiteral(it) }.toSet()
        val totalX = pattern.count { it == 'X' }
        val res = StringBuilder(); var ii = 0; var usedX = 0
        for (pc in pattern) {
            if (pc == 'X') {
                if (usedX >= totalX || ii >= input.length) break
                res.append(input[ii++]); usedX++
            } else {
                if (ii < input.length && input[ii] == pc) {
                    res.append(pc); ii++
                } else {
                    // Skip literal characters of the pattern that appear in the input
                    if (isDeleting) {
                        while (ii < input.length && isInSet(allowedLiterals, input[ii])) ii++
                    }
                    // A literal the input does not supply is inserted only once an X has been
                    // filled and more input remains, so the output never ends on an inserted
                    // literal and a leading literal must be typed.
                    val hasFutureX = ii < input.length
                    if (usedX > 0 && hasFutureX) res.append(pc) else break
                }
            }
        }
        return res.toString()
    }
}
