/*
 * Builds the modal Help, About dialog. initComponents creates a close button and three labels,
 * takes their texts and the title from the dialog's resource map, and lays them out. The
 * constructor then makes the button the default. The button's action is found by name in the
 * framework's action map, so pressing it, or Enter, runs closeAboutBox, which disposes the dialog.
 */
package onix;

import java.awt.Frame;

import javax.swing.ActionMap;
import javax.swing.GroupLayout;

import org.jdesktop.application.Action;

/** The Help, About dialog: the application's title, version and description. */
public class ONIXAboutBox extends javax.swing.JDialog {

    public ONIXAboutBox(Frame parent) {
        super(parent);
        initComponents();
        // Must follow initComponents, which creates closeButton; set before it, the default button
        // would be null and Enter would do nothing.
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * Bound to closeButton by the name "closeAboutBox" in initComponents.
     */
    @Action
    public void closeAboutBox() {
        dispose();
    }

// <editor-fold defaultstate="collapsed" desc="Generated Code">

    private void initComponents() {

        closeButton = new javax.swing.JButton();
        javax.swing.JLabel appTitleLabel = new javax.swing.JLabel();
        javax.swing.JLabel appVersionLabel = new javax.swing.JLabel();
        javax.swing.JLabel appDescLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The texts come from the ONIXAboutBox resource bundle, which takes the title, version
        // and description from the application's bundle.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance().getContext().getResourceMap(ONIXAboutBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        // Modal, so a caller that shows the dialog waits until it is closed.
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);

        ActionMap actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(ONIXAboutBox.class, this);
        // The key must match the @Action method's name; a lookup that finds nothing leaves the
        // button without an action.
        closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N

        appTitleLabel.setFont(resourceMap.getFont("appTitleLabel.font")); // NOI18N
        appTitleLabel.setText(resourceMap.getString("appTitleLabel.text")); // NOI18N
        appTitleLabel.setName("appTitleLabel"); // NOI18N

        appVersionLabel.setText(resourceMap.getString("appVersionLabel.text")); // NOI18N
        appVersionLabel.setName("appVersionLabel"); // NOI18N

        appDescLabel.setText(resourceMap.getString("appDescLabel.text")); // NOI18N
        appDescLabel.setName("appDescLabel"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        // Labels are stacked at the leading edge with the button at the trailing edge; vertically
        // the button sits 18 pixels below the description.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(appTitleLabel).addComponent(appVersionLabel).addComponent(appDescLabel)
                .addComponent(closeButton, GroupLayout.Alignment.TRAILING));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(appTitleLabel).addComponent(appVersionLabel).addComponent(appDescLabel)
                .addGap(18, 18, 18).addComponent(closeButton));

        // Sizes the dialog to its contents once; setResizable(false) keeps that size.
        pack();
    }// </editor-fold>

    private javax.swing.JButton closeButton;
}
