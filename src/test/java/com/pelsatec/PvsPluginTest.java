/*
 * The test acts as the plugin's host, all in process except for the sensor. extensions() runs
 * PvsPlugin.define on a fresh context for a SonarQube server runtime. extensionsOf keeps the
 * registered classes of one type, in registration order. create builds each of them from the
 * components it is handed. defineRules joins these so that every rules definition writes into one
 * shared context. The sensor test starts a child JVM whose main builds the project and runs the
 * sensor; the parent then judges only the child's exit code and printed output.
 */
package com.pelsatec;

import com.pelsatec.rules.BaseRulesDefinition;
import com.pelsatec.rules.CFamilyRulesDefinition;
import com.pelsatec.rules.CSharpRulesDefinition;
import com.pelsatec.rules.CppCommunityRulesDefinition;
import com.pelsatec.rules.CppFamilyRulesDefinition;
import com.pelsatec.rules.CxxCommunityRulesDefinition;
import com.pelsatec.rules.IssuesLoaderSensor;
import com.pelsatec.rules.IssuesLoaderSensorTest;
import com.pelsatec.rules.JavaRulesDefinition;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.sonar.api.Plugin;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.batch.sensor.Sensor;
import org.sonar.api.batch.sensor.internal.DefaultSensorDescriptor;
import org.sonar.api.batch.sensor.internal.SensorContextTester;
import org.sonar.api.ce.measure.Component;
import org.sonar.api.ce.measure.MeasureComputer;
import org.sonar.api.config.PropertyDefinition;
import org.sonar.api.config.internal.MapSettings;
import org.sonar.api.impl.server.RulesDefinitionContext;
import org.sonar.api.internal.PluginContextImpl;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.measures.Metrics;
import org.sonar.api.resources.AbstractLanguage;
import org.sonar.api.resources.Languages;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonar.api.testfixtures.measure.TestComponent;
import org.sonar.api.testfixtures.measure.TestMeasureComputerContext;
import org.sonar.api.testfixtures.measure.TestMeasureComputerDefinitionContext;
import org.sonar.api.testfixtures.measure.TestSettings;
import org.sonar.api.utils.Version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Plays SonarQube's part for the plugin with the host's served test fixtures: it loads the plugin,
 * creates the extensions that define registers as the host's container would, builds the rule
 * repositories, runs the sensor on a project with a .json and a .plog report (in a JVM whose PATH
 * holds an analyzer executable, so that the sensor gets to its registration gate) and runs the
 * measure computers. Its log tells what the host saw.
 */
class PvsPluginTest {
    /**
     * The tests log what they found but assert nothing on these lines.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PvsPluginTest.class);

    /**
     * The suppression covers handing the context's extension list on as a List<Object>. Each call
     * runs define again on a new context, so every caller gets its own new list.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> extensions() {
        // This runtime is what define sees when it asks which host side and edition it runs in.
        final Plugin.Context context = new PluginContextImpl.Builder()
                .setSonarRuntime(SonarRuntimeImpl.forSonarQube(Version.create(10, 7), SonarQubeSide.SERVER, SonarEdition.COMMUNITY))
                .build();
        new PvsPlugin().define(context);
        return context.getExtensions();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<Class<? extends T>> extensionsOf(Class<T> type) {
        // The list holds both Class objects and ready instances, such as the PropertyDefinition
        // ones. Only Class entries assignable to the type are kept, in registration order, and the
        // list assertions of defineRegistersEveryExtension depend on that order.
        return extensions().stream().filter(extension -> extension instanceof Class && type.isAssignableFrom((Class<?>) extension))
                .map(extension -> (Class<? extends T>) extension).collect(Collectors.toList());
    }

    /**
     * Creates an extension as the host's container does: with the components its constructor asks
     * for.
     */
    private static <T> T create(Class<T> type, Object... components) throws ReflectiveOperationException {
        // The first public constructor the class reports is treated as its only one. A class with
        // no public constructor makes this throw ArrayIndexOutOfBoundsException.
        final Constructor<?> constructor = type.getConstructors()[0];
        // Each parameter takes the first component that is an instance of its type, and one
        // component may fill several parameters. If no component fits, orElseThrow throws
        // NoSuchElementException. For example, a rules definition taking a Configuration and
        // Languages gets settings.asConfig() and the Languages passed in. create(type) with no
        // components works only for constructors without parameters.
        final Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> Arrays.stream(components).filter(parameter::isInstance).findFirst().orElseThrow())
                .toArray();
        return type.cast(constructor.newInstance(arguments));
    }

    /**
     * Every registered rules definition is built from the same settings and languages and defines
     * into the same context. The result therefore holds all repositories together, and the
     * compatibility case can swap in a different language set.
     */
    private static RulesDefinition.Context defineRules(MapSettings settings, Languages languages) throws ReflectiveOperationException {
        final RulesDefinition.Context context = new RulesDefinitionContext();
        for (Class<? extends RulesDefinition> type : extensionsOf(RulesDefinition.class)) {
            create(type, settings.asConfig(), languages).define(context);
        }
        return context;
    }

    @Test
    void defineRegistersEveryExtension() {
        final List<Object> extensions = extensions();
        LOGGER.info("define registered: {}", extensions);

        // List equality checks the order of registration as well as which classes were registered.
        assertEquals(List.of(CppCommunityRulesDefinition.class, CxxCommunityRulesDefinition.class, CSharpRulesDefinition.class,
                JavaRulesDefinition.class, CFamilyRulesDefinition.class, CppFamilyRulesDefinition.class), extensionsOf(RulesDefinition.class));
        assertEquals(List.of(IssuesLoaderSensor.class), extensionsOf(Sensor.class));
        assertEquals(1, extensionsOf(Metrics.class).size());
        assertEquals(11, extensionsOf(MeasureComputer.class).size());
        // Properties are registered as instances, not classes, so they are filtered with
        // isInstance rather than extensionsOf; their order is checked too.
        assertEquals(List.of(IssuesLoaderSensor.REPORT_PATH_KEY, IssuesLoaderSensor.SETTINGS_PATH_KEY,
                        IssuesLoaderSensor.SOURCE_TREE_ROOT_KEY, IssuesLoaderSensor.LICENSE_PATH_KEY,
                        IssuesLoaderSensor.PVS_DISPLAY_MISRA_KEY, IssuesLoaderSensor.PVS_DISPLAY_CWE_KEY,
                        BaseRulesDefinition.PVS_WARNINGS_AS_VULNERABILITIES_KEY, BaseRulesDefinition.ENABLE_COMPATIBILITY_SONAR_CXX_REPOSITORIES),
                extensions.stream().filter(PropertyDefinition.class::isInstance).map(property -> ((PropertyDefinition) property).key())
                        .collect(Collectors.toList()));
    }

    @Test
    void eachRulesDefinitionBuildsItsRepository() throws ReflectiveOperationException {
        final RulesDefinition.Context context = defineRules(new MapSettings(), new Languages());
        // The cxx key comes from an instance built with empty settings, outside compatibility
        // mode. It is compared again in the compatibility case below.
        final String cxxKey = new CxxCommunityRulesDefinition(new MapSettings().asConfig(), new Languages()).getRepoKey();
        for (RulesDefinition.Repository repository : context.repositories()) {
            LOGGER.info("repository {} ({}): {} rules", repository.key(), repository.language(), repository.rules().size());
            // Each repository must hold a rule keyed Renew; the repository key is the failure
            // message.
            assertTrue(repository.rule("Renew") != null, repository.key());
        }

        // toMap throws IllegalStateException on a duplicate key, so this step also requires the
        // repository keys to be distinct.
        final Map<String, String> languages = context.repositories().stream()
                .collect(Collectors.toMap(RulesDefinition.Repository::key, RulesDefinition.Repository::language));
        assertEquals(Map.of(CppCommunityRulesDefinition.REPO_KEY, CppCommunityRulesDefinition.REPO_LANG,
                cxxKey, CxxCommunityRulesDefinition.REPO_LANG,
                CSharpRulesDefinition.REPO_KEY, CSharpRulesDefinition.REPO_LANG,
                JavaRulesDefinition.REPO_KEY, JavaRulesDefinition.REPO_LANG,
                CFamilyRulesDefinition.REPO_KEY, CFamilyRulesDefinition.REPO_LANG,
                CppFamilyRulesDefinition.REPO_KEY, CppFamilyRulesDefinition.REPO_LANG), languages);
        // These exact counts must change whenever a rule list changes.
        assertEquals(645, context.repository(CFamilyRulesDefinition.REPO_KEY).rules().size());
        assertEquals(186, context.repository(CSharpRulesDefinition.REPO_KEY).rules().size());
        assertEquals(6, context.repository(JavaRulesDefinition.REPO_KEY).rules().size());

        // In compatibility mode, with a cxx language installed, the cxx rules take the c++ key.
        final MapSettings compatible = new MapSettings().setProperty(BaseRulesDefinition.ENABLE_COMPATIBILITY_SONAR_CXX_REPOSITORIES, "true");
        // An anonymous language with the cxx key and no file suffixes is just enough for Languages
        // to report cxx as installed.
        final RulesDefinition.Context cxx = defineRules(compatible, new Languages(new AbstractLanguage(CxxCommunityRulesDefinition.REPO_LANG) {
            @Override
            public String[] getFileSuffixes() {
                return new String[0];
            }
        }));
        assertEquals(CxxCommunityRulesDefinition.REPO_LANG, cxx.repository(CppCommunityRulesDefinition.REPO_KEY).language());
        // The cxx-keyed repository must then be absent, its rules having moved to the c++ key.
        assertNull(cxx.repository(cxxKey));
    }

    @Test
    void measureComputersSumTheirChildren() throws ReflectiveOperationException {
        for (Class<? extends MeasureComputer> type : extensionsOf(MeasureComputer.class)) {
            // Computers are created with no components, so each needs a constructor without
            // parameters.
            final MeasureComputer computer = create(type);
            final MeasureComputer.MeasureComputerDefinition definition = computer.define(new TestMeasureComputerDefinitionContext());
            // Only the first output metric of each computer is checked.
            final String metric = definition.getOutputMetrics().iterator().next();

            final TestMeasureComputerContext directory = new TestMeasureComputerContext(
                    new TestComponent("src", Component.Type.DIRECTORY, null), new TestSettings(), definition);
            // Children measures 2 and 3 must be summed to 5 on the directory.
            directory.addChildrenMeasures(metric, 2, 3);
            computer.compute(directory);
            assertEquals(5, directory.getMeasure(metric).getIntValue(), metric);

            final TestMeasureComputerContext file = new TestMeasureComputerContext(new TestComponent("src/A.java",
                    Component.Type.FILE, new TestComponent.FileAttributesImpl("java", false)), new TestSettings(), definition);
            // A file gets no children measures, so the computer must add nothing and the metric
            // stays null.
            computer.compute(file);
            assertNull(file.getMeasure(metric), metric);
        }
        LOGGER.info("{} measure computers sum their children", extensionsOf(MeasureComputer.class).size());
    }

    @Test
    void sensorStopsAtTheRegistrationGate(@TempDir Path dir) throws Exception {
        // The analyzer executable, named as PvsUtils looks for it on PATH, answering its version.
        final Path bin = Files.createDirectories(dir.resolve("bin"));
        final Path analyzer = bin.resolve(BaseRulesDefinition.REPO_NAME.toLowerCase(Locale.ROOT));
        // The script relies on /bin/sh, so this test needs a Unix-like host.
        Files.writeString(analyzer, "#!/bin/sh\necho " + BuildInfo.VERSION + "\n");
        // setExecutable returns false when the permission could not be set, which fails the test
        // here.
        assertTrue(analyzer.toFile().setExecutable(true));

        final ProcessBuilder scanner = ChildJvm.java(dir, PvsPluginTest.class, dir.resolve("project").toString());
        // Putting bin first makes this script the one found, ahead of any analyzer already on
        // PATH.
        scanner.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
        final ChildJvm.Run scan = ChildJvm.run(scanner);
        final String output = scan.out();
        LOGGER.info("the scan:\n{}", output);

        // When main ends with an uncaught exception, the JVM exits with 1.
        assertEquals(1, scan.rc());
        // (?s) lets .* span line breaks, so the line may sit anywhere in the output.
        assertTrue(output.matches("(?s).*ERROR com\\.pelsatec\\.rules\\.IssuesLoaderSensor -- Valid .* license wasn't found\\..*"), output);
        assertTrue(output.contains("Exception in thread \"main\" java.lang.IllegalStateException"), output);
    }

    /**
     * The scanner's side of {@link #sensorStopsAtTheRegistrationGate}: the sensor on the project of
     * {@link IssuesLoaderSensorTest#project}, made in the given folder.
     */
    public static void main(String[] args) throws Exception {
        final SensorContextTester context = IssuesLoaderSensorTest.project(Files.createDirectories(Path.of(args[0])));
        // The sensor gets the project's configuration, file system and active rules, matched to
        // its constructor by type.
        final Sensor sensor = create(IssuesLoaderSensor.class, context.config(), context.fileSystem(), context.activeRules());
        final DefaultSensorDescriptor descriptor = new DefaultSensorDescriptor();
        sensor.describe(descriptor);
        // orElseThrow requires the project to have set the report path property.
        LOGGER.info("{} on {}, reports {}", descriptor.name(), descriptor.languages(),
                context.config().get(IssuesLoaderSensor.REPORT_PATH_KEY).orElseThrow());
        // In sensorStopsAtTheRegistrationGate this call throws, so the last log line is never
        // reached there.
        sensor.execute(context);
        LOGGER.info("{} issues", context.allIssues().size());
    }
}
