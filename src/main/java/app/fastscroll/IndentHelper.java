/*
 * Indent settings as default methods that forward to whatever getIndentHelper returns. With the
 * default null helper every setter does nothing, the int getters return 0 and getVGridDelegate
 * returns null; an implementer overrides getIndentHelper to route all calls to another helper,
 * whose own defaults apply in turn.
 */
package app.fastscroll;

public interface IndentHelper {

    /**
     * The returned helper must not lead back to the implementer, since each default calls the same
     * method on it again.
     */
    default IndentHelper getIndentHelper() {
        return null;
    }

    default void setLeftSplitScreen(boolean request) {
        if (getIndentHelper() != null) {
            getIndentHelper().setLeftSplitScreen(request);
        }
    }

    default void setSplitScreen(boolean isSplitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setSplitScreen(isSplitScreen);
        }
    }

    default int getFoldPageMargin() {
        // getIndentHelper is called twice here, once for the check and once for the forward, so an
        // implementation returning different objects would query a different helper than the one
        // it checked.
        return getIndentHelper() != null ? getIndentHelper().getFoldPageMargin() : 0;
    }

    default void setFoldPageMargin(int margin) {
        if (getIndentHelper() != null) {
            getIndentHelper().setFoldPageMargin(margin);
        }
    }

    default void setCardStyle(boolean request) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(request);
        }
    }

    default int getOffset() {
        return getIndentHelper() != null ? getIndentHelper().getOffset() : 0;
    }

    default void setOffset(int offset) {
        if (getIndentHelper() != null) {
            getIndentHelper().setOffset(offset);
        }
    }

    default int getIndentType() {
        return getIndentHelper() != null ? getIndentHelper().getIndentType() : 0;
    }


    default void setIndentType(int indentType) {
        if (getIndentHelper() != null) {
            getIndentHelper().setIndentType(indentType);
        }
    }

    default int getCustomDefaultIndent() {
        return getIndentHelper() != null ? getIndentHelper().getCustomDefaultIndent() : 0;
    }

    default void setCustomDefaultIndent(int customIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCustomDefaultIndent(customIndent);
        }
    }

    default Object getVGridDelegate() {
        // Falls back to null rather than 0, since the delegate is an object.
        return getIndentHelper() != null ? getIndentHelper().getVGridDelegate() : null;
    }


    default int getGridIndent() {
        return getIndentHelper() != null ? getIndentHelper().getGridIndent() : 0;
    }

    default void setGridIndent(boolean isIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(isIndent);
        }
    }
}
