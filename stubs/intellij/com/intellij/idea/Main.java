/*
 * Stand-in for the IntelliJ platform (a host program no registry serves): the IDE's start. It runs
 * as the GoLand flavour, opens the project folder it is given as the IDE does (the plugins'
 * project components are created first) and shows the project in one window: the main menu, whose
 * Tools menu holds what the plugins add to it; the project's files, with the project view's popup
 * menu; the editors, with the editor's and the editor tab's popup menus; and below them the
 * registered tool windows, each filled when it is first shown (by its stripe button or by the
 * plugin). The menus are built from the action registry each time they open.
 */
package com.intellij.idea;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionMenus;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final Logger LOG = LoggerFactory.getLogger(Main.class);
    private static final String PLATFORM_PREFIX_KEY = "idea.platform.prefix";
    private static final String GO_LAND_PREFIX = "GoLand";

    private Main() {
    }

    /**
     * This stub needs exactly one argument naming an existing folder and otherwise exits with
     * status 2, while the real IDE also starts with no arguments.
     */
    public static void main(String[] args) {
        if (args.length != 1 || !Files.isDirectory(Path.of(args[0]))) {
            LOG.error("Usage: {} <project folder>", Main.class.getName());
            System.exit(2);
        }
        // The platform prefix is set here to one fixed value, while the real IDE gets this
        // property from its launcher.
        System.setProperty(PLATFORM_PREFIX_KEY, GO_LAND_PREFIX);
        Project project = ProjectManager.getInstance().loadAndOpenProject(args[0]);
        ActionManager.getInstance();
        SwingUtilities.invokeLater(() -> showProjectWindow(project));
    }

    private static void showProjectWindow(@NotNull Project project) {
        JFrame frame = new JFrame(project.getName() + " - " + project.getBasePath());
        frame.getRootPane().putClientProperty(Project.class, project);

        // Only a Tools menu is built, from the ToolsMenu group, where the real IDE's main menu
        // holds many top-level menus.
        JMenu tools = new JMenu("Tools");
        tools.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                fillMenu(tools, project);
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
        // Filled once at the start too, so that the menu's keyboard shortcuts work before it opens.
        fillMenu(tools, project);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(tools);
        frame.setJMenuBar(menuBar);

        JTree files = new JTree(new FileNode(Path.of(project.getBasePath())));
        files.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                TreePath clicked = files.getPathForLocation(e.getX(), e.getY());
                if (clicked == null)
                    return;
                if (e.isPopupTrigger()) {
                    if (!files.isPathSelected(clicked))
                        files.setSelectionPath(clicked);
                    VirtualFile[] selected = Stream.of(Objects.requireNonNull(files.getSelectionPaths()))
                            .map(path -> LocalFileSystem.getInstance().findFileByNioFile(((FileNode) path.getLastPathComponent()).file()))
                            .filter(Objects::nonNull)
                            .toArray(VirtualFile[]::new);
                    showPopup(e, "ProjectViewPopupMenu", ActionPlaces.PROJECT_VIEW_POPUP, project,
                            data(selected.length == 0 ? null : selected[0], selected));
                } else if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
                    VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(((FileNode) clicked.getLastPathComponent()).file());
                    if (file != null && !Files.isDirectory(file.toNioPath()))
                        FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, file, 0), true);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger())
                    mousePressed(e);
            }
        });

        FileEditorManager editors = FileEditorManager.getInstance(project);
        JTabbedPane tabs = (JTabbedPane) editors.getComponent();
        Supplier<VirtualFile> selectedFile = () -> {
            Editor editor = editors.getSelectedTextEditor();
            return editor == null ? null : FileDocumentManager.getInstance().getFile(editor.getDocument());
        };
        tabs.addMouseListener(popupListener(e -> {
            int tab = tabs.indexAtLocation(e.getX(), e.getY());
            if (tab < 0)
                return;
            tabs.setSelectedIndex(tab);
            showPopup(e, "EditorTabPopupMenu", ActionPlaces.EDITOR_TAB_POPUP, project, data(selectedFile.get(), null));
        }));
        tabs.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                if (e.getChild() instanceof JScrollPane editor)
                    editor.getViewport().getView().addMouseListener(popupListener(
                            event -> showPopup(event, "EditorPopupMenu", ActionPlaces.EDITOR_POPUP, project,
                                    data(selectedFile.get(), null))));
            }
        });

        JSplitPane filesAndEditors = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(files), tabs);
        filesAndEditors.setDividerLocation(220);

        // The tool windows take the lower part of the window once one of them is shown.
        JPanel toolWindows = new JPanel(new GridLayout(1, 0));
        toolWindows.setVisible(false);
        JSplitPane window = new JSplitPane(JSplitPane.VERTICAL_SPLIT, filesAndEditors, toolWindows);
        window.setResizeWeight(0.5);
        Runnable showToolWindows = () -> {
            if (!toolWindows.isVisible()) {
                toolWindows.setVisible(true);
                window.setDividerLocation(0.45);
            }
        };
        JToolBar stripe = new JToolBar();
        stripe.setFloatable(false);
        ToolWindowManager manager = ToolWindowManager.getInstance(project);
        for (String id : manager.getToolWindowIds()) {
            ToolWindow toolWindow = Objects.requireNonNull(manager.getToolWindow(id));
            toolWindows.add(toolWindow.getComponent());
            toolWindow.getComponent().addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    showToolWindows.run();
                }
            });
            JButton button = new JButton(toolWindow.getStripeTitle());
            button.addActionListener(e -> toolWindow.show(null));
            stripe.add(button);
        }

        frame.getContentPane().add(window, BorderLayout.CENTER);
        frame.getContentPane().add(stripe, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (ProjectManager.getInstance().closeProject(project)) {
                    frame.dispose();
                    System.exit(0);
                }
            }
        });
        frame.setSize(1280, 860);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        // A tool window shown while the project opened, before this window was built, shows with it.
        if (Stream.of(manager.getToolWindowIds()).anyMatch(id -> Objects.requireNonNull(manager.getToolWindow(id)).isVisible()))
            showToolWindows.run();
    }

    private static void fillMenu(@NotNull JMenu menu, @NotNull Project project) {
        menu.removeAll();
        if (ActionManager.getInstance().getAction("ToolsMenu") instanceof ActionGroup group)
            ActionMenus.fill(menu, group, ActionPlaces.MAIN_MENU, project, DataContext.EMPTY);
    }

    /**
     * Shows the popup menu of the IDE's group with this id, when a plugin adds to it.
     */
    private static void showPopup(@NotNull MouseEvent event, @NotNull String groupId, @NotNull String place,
                                  @NotNull Project project, @NotNull DataContext dataContext) {
        if (!(ActionManager.getInstance().getAction(groupId) instanceof ActionGroup group))
            return;
        JPopupMenu menu = new JPopupMenu();
        ActionMenus.fill(menu, group, place, project, dataContext);
        if (menu.getComponentCount() > 0)
            menu.show(event.getComponent(), event.getX(), event.getY());
    }

    @NotNull
    private static MouseAdapter popupListener(@NotNull Consumer<MouseEvent> onPopup) {
        return new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger())
                    onPopup.accept(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger())
                    onPopup.accept(e);
            }
        };
    }

    @NotNull
    private static DataContext data(@Nullable VirtualFile file, @Nullable VirtualFile[] files) {
        return dataId -> dataId.equals(CommonDataKeys.VIRTUAL_FILE.getName()) ? file
                : dataId.equals(CommonDataKeys.VIRTUAL_FILE_ARRAY.getName()) ? files : null;
    }

    /**
     * A file or folder of the project view; a folder lists its children when first asked for them.
     */
    private static final class FileNode extends DefaultMutableTreeNode {
        private boolean mLoaded;

        FileNode(@NotNull Path file) {
            super(file);
        }

        @NotNull
        Path file() {
            return (Path) getUserObject();
        }

        @Override
        public boolean isLeaf() {
            return !Files.isDirectory(file());
        }

        @Override
        public int getChildCount() {
            if (!mLoaded && !isLeaf()) {
                mLoaded = true;
                try (Stream<Path> children = Files.list(file())) {
                    children.sorted(Comparator.comparing((Path child) -> !Files.isDirectory(child)).thenComparing(Path::getFileName))
                            .forEach(child -> add(new FileNode(child)));
                } catch (IOException e) {
                    LOG.warn("Can't list {}", file(), e);
                }
            }
            return super.getChildCount();
        }

        @Override
        public String toString() {
            return file().getFileName() == null ? file().toString() : file().getFileName().toString();
        }
    }
}
