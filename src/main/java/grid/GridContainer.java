package grid;

import ui.grid.IndentController;

/** The grid container of a recycler view: an IndentController. */
public interface GridContainer extends IndentController {
}
