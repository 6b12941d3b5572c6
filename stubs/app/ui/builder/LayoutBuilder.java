/* Stand-in for the maker's library app.ui: puts a MigLayout on a container and fills it. */
package app.ui.builder;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class LayoutBuilder {

    private final Container container;

    public LayoutBuilder(Container container, String layoutConstraints, String colConstraints, String rowConstraints) {
        this.container = container;
        container.setLayout(new MigLayout(layoutConstraints, colConstraints, rowConstraints));
    }

    public LayoutBuilder addField(String label, Component component) {
        container.add(new JLabel(label));
        container.add(component, "growx");
        return this;
    }

    public LayoutBuilder addComponent(Component component, String constraints) {
        container.add(component, constraints);
        return this;
    }
}
