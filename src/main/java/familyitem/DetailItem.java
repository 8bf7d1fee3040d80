package familyitem;

import listitem.ListItem;

import java.util.Objects;

public final class DetailItem extends ListItem {
    public String field1;
    public String field2;
    public String field3;
    public String field4;
    public String field5;
    public String field6;
    public String category;
    public String field7;
    public int status;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DetailItem.class != o.getClass()) {
            return false;
        }
        final DetailItem that = (DetailItem) o;
        // status is compared as a plain int.
        return Objects.equals(this.field1, that.field1)
                && Objects.equals(this.field2, that.field2)
                && Objects.equals(this.field3, that.field3)
                && Objects.equals(this.field4, that.field4)
                && Objects.equals(this.field6, that.field6)
                && Objects.equals(this.category, that.category)
                && Objects.equals(this.field7, that.field7)
                && this.status == that.status;
    }

    @Override
    public String getItemType() {
        // The type key varies with category. A null category gives "DetailItem_null".
        return DetailItem.class.getSimpleName() + "_" + this.category;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.field1, this.field2, this.field3, this.field4, this.field5, this.field6,
                this.category, this.field7, this.status);
    }
}
