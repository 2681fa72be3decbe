package pelvizo

object RefreshStateInit : (wg.f_2) -> Unit {
    override fun invoke(state: wg.f_2) {
        // Leaves the refresh layout state at its defaults.
    }
}
