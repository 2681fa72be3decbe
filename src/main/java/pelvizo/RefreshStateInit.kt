package pelvizo

object RefreshStateInit : (com.lt.compose_views.refresh_layout.RefreshLayoutState) -> Unit {
    override fun invoke(state: com.lt.compose_views.refresh_layout.RefreshLayoutState) {
        // Leaves the refresh layout state at its defaults.
    }
}
