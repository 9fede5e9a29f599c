/*
 * Ranks analyzer warnings by a score so that a caller can take the top N. The constructor drops
 * false alarms and warnings whose numeric code has no nonzero weight in the table read once from
 * the BestWarnings.json resource, and groups the rest by code. getBestWarnings then runs
 * weightDetermine, which multiplies each score by factors for severity level, test paths, how
 * common a code is, repeats of one code, warnings sharing a line and warnings whose positions lie
 * far apart, and returns the highest scores first. The scores, the group lists and each warning's
 * positions list are all changed in place.
 */
package com.pelsatec.intellij;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelsatec.warnings.Warning;
import com.pelsatec.warnings.WarningLevel;
import com.pelsatec.warnings.WarningPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class BestWarningsManager {
    /**
     * Count of warnings kept by the constructor; it is the denominator of each code group's share
     * in changeWeightSpamDiagnostic.
     */
    private int warningTotals = 0;
    /**
     * Kept warnings keyed by parsed numeric code; each list holds at least one entry.
     */
    private final HashMap<Integer, List<BWarning>> warningsDictionary = new HashMap<>();
    /**
     * Maps a code to its base weight; filled once by the static block and shared by all instances.
     */
    private static HashMap<Integer,Integer> diagnosticsWeights;
    private final List<String> TestAttributes =  Arrays.asList("test", "fact", "theory");
    /**
     * Splits a path at runs of non-letters and between a lowercase and an uppercase letter, so
     * "FooTest.java" gives Foo, Test and java.
     */
    private static final Pattern PathWords = Pattern.compile("[^A-Za-z]+|(?<=[a-z])(?=[A-Z])");

// ====================
//       Constants
// ====================
    private final static double testCoefficient = 0.1;
    private final static double level3Coefficient = 0.5;
    private final static double level2Coefficient = 0.8;
    private final static double spamWarningCoefficient = 0.9;
    private final static double identicalDiagnosticsCoefficient = 0.25;
    private final static double firstSameLineCoefficient = 1.1;
    private final static double sameLineCoefficient = 0.9;
    private final static double distanceMultiLineCoefficient = 0.95;
    /**
     * A code group whose share of all kept warnings reaches this fraction gets
     * spamWarningCoefficient.
     */
    private final static double acceptableSpamPercent = 0.1;
    private final static double identicalDiagnosticsCoefficientSecondElement = 0.5;


    static {
        try {
           // Each JSON element maps to WarningFromJson through its public code and weight fields;
           // if a code appears twice, convertJson keeps the later weight.
           WarningFromJson[] warningFromJson = new ObjectMapper().readValue(BestWarningsManager.class.getResource("/BestWarnings.json"), WarningFromJson[].class);
            diagnosticsWeights = convertJson(warningFromJson);


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static class BWarning{
        public final Warning Info;
        /**
         * Starts as the table weight and is multiplied by each step of weightDetermine.
         */
        public double Weight;

        public BWarning(final Warning info, final double weight){
            this.Info = info;
            this.Weight = weight;
        }
    }

    public BestWarningsManager (final List<Warning> allWarnings){

        for(Warning warning: allWarnings){
            if(warning.falseAlarm)
                continue;
            int errorCode = getErrorCode(warning);

            // A code that is empty, or does not parse after its first character, yields -1 and the
            // warning is skipped.
            if(errorCode == -1)
                continue;

            int weight = getDefaultWeight(errorCode);
            // Codes missing from the table get weight 0 and are dropped, so only listed codes can
            // be ranked.
            if(weight == 0) continue;

            if(warningsDictionary.containsKey(errorCode))
                warningsDictionary.get(errorCode).add(new BWarning(warning, weight));
            else {
                var newWarning = new ArrayList<BWarning>();
                newWarning.add(new BWarning(warning,weight));
                warningsDictionary.put(errorCode,newWarning);
            }
            warningTotals++;
        }
    }

    public List<Warning> getBestWarnings(int maxCount) {

        if(warningsDictionary.isEmpty()) return Collections.emptyList();

        // Multiplies the stored weights in place, so each call compounds the factors on top of the
        // previous call's results.
        weightDetermine();

        List<BWarning> warnings = new ArrayList<>();
        warningsDictionary.values().forEach(warnings::addAll);

        // Highest weight first; List.sort is stable, so equal weights keep the order in which they
        // were gathered.
        warnings.sort(Collections.reverseOrder(Comparator.comparing(e -> e.Weight)));
        // A negative maxCount makes Stream.limit throw IllegalArgumentException; a larger one
        // returns every kept warning.
        return warnings.stream().limit((int)Math.min((long)warnings.size(),(long) maxCount)).map(bWarning -> bWarning.Info).collect(Collectors.toList());
    }

    /**
     * Per-warning factors come first, then group and line factors; the identical and same-line
     * steps sort by the current weight, so moving them earlier changes which warning counts as
     * first. Example: base 10 at LEVEL_3 in a test path gives 10 * 0.5 * 0.1 = 0.5 before the
     * later steps.
     */
    private void weightDetermine() {
        for(List<BWarning> warnings: warningsDictionary.values()){

            warnings.forEach(bWarning ->
            {
                changeWeightByLevelDiagnostic(bWarning);
                changeWeightTestWarnings(bWarning);
            });



        }
        changeWeightSpamDiagnostic();
        changeWeightIdenticalDiagnostics();
        changeWeightSameLineWarnings();
        changeWeightMultiLineWarnings();

    }

    /**
     * Reads only the first position, so positions must not be empty. Matches whole words of the
     * path, split at non-letters and at camel case, alone or with a plural s: "tests/a.go",
     * "FooTest.java" and "a_test.go" count, "artifacts/a.go" and "factory.go" do not.
     */
    private void changeWeightTestWarnings(@NotNull BWarning warning) {
        for (String word : PathWords.split(warning.Info.positions.get(0).file)) {
            word = word.toLowerCase();
            for (String testAttribute:TestAttributes ){
               if( word.equals(testAttribute) || word.equals(testAttribute + "s")){
                   // Returning after the first match applies the factor once, however many test
                   // words the path has.
                   warning.Weight *= testCoefficient;
                   return;
               }
            }
        }
    }

    /**
     * Levels other than 2 and 3 keep their weight.
     */
    private void changeWeightByLevelDiagnostic(@NotNull BWarning warning) {
        if (warning.Info.level == WarningLevel.LEVEL_3){
            warning.Weight *= level3Coefficient;
        }
        else if(warning.Info.level == WarningLevel.LEVEL_2){
            warning.Weight *= level2Coefficient;
        }
    }

    private void changeWeightSpamDiagnostic() {
        for (List<BWarning> warnings:warningsDictionary.values()) {

            // Example: 3 of 20 warnings is 0.15, at least 0.1, so all 3 are multiplied by 0.9;
            // when 10 or fewer warnings were kept, every group reaches 0.1.
            double spamPercent = (double) warnings.size() / warningTotals;
            if (spamPercent >= acceptableSpamPercent) {
                warnings.forEach(warning -> warning.Weight *= spamWarningCoefficient);
            }
        }
    }

    private void changeWeightIdenticalDiagnostics() {
        for (List<BWarning> warnings:warningsDictionary.values()){
            if(warnings.size() <= 1)continue;

            // Sorting by current weight reorders the group list itself; the top warning keeps its
            // weight, the second is halved and each further one is quartered, so 8, 6, 4 become 8,
            // 3, 1.
            warnings.sort(Collections.reverseOrder(Comparator.comparing(e -> e.Weight)));
            warnings.get(1).Weight *= identicalDiagnosticsCoefficientSecondElement;
            if(warnings.size() > 2){
                for(int i = 2; i < warnings.size(); i++)
                    warnings.get(i).Weight *= identicalDiagnosticsCoefficient;
            }

        }
    }

    private void changeWeightSameLineWarnings() {
        // Buckets are keyed by the first position's line number only, so warnings in different
        // files on the same line number share a bucket.
        HashMap<Integer, List<BWarning>> warningByLine = new HashMap<>();
        for (List<BWarning> warnings:warningsDictionary.values()) {
            warnings.forEach(warning -> {
                if(warningByLine.containsKey((int)warning.Info.getFirstPosition().get().line)){
                    warningByLine.get((int)warning.Info.getFirstPosition().get().line).add(warning);
                }
                else
                {
                    var newBWarnings = new ArrayList<BWarning>();
                    newBWarnings.add(warning);
                    warningByLine.put((int)warning.Info.getFirstPosition().get().line,newBWarnings);
                }
            });
        }

        for (List<BWarning> warnings:warningByLine.values()){
            if (warnings.size() <= 1)continue;

            warnings.sort(Collections.reverseOrder(Comparator.comparing(e -> e.Weight)));

            // The strongest warning on a shared line rises by 10 percent and the rest fall by 10
            // percent, so 5 and 4 become 5.5 and 3.6.
            warnings.get(0).Weight *= firstSameLineCoefficient;
            for(int i = 1; i < warnings.size();i++){
                warnings.get(i).Weight *= sameLineCoefficient;
            }
        }
    }

    private void changeWeightMultiLineWarnings() {
        for (List<BWarning> warnings:warningsDictionary.values()) {
            warnings.forEach(warning -> {

                List<WarningPosition> positions = warning.Info.positions;
                if(positions.size() <= 1) return;

                Comparator<WarningPosition> compareByFile = Comparator.comparing(e -> e.file);
                Comparator<WarningPosition> compareByLine = Comparator.comparing(e -> e.line);

                Comparator<WarningPosition> comparator = compareByFile.thenComparing(compareByLine);

                // Sorts the warning's own positions list in place by file, then line, so the first
                // and last entries hold the outer extent.
                positions.sort(comparator);
                // Positions spread over more than one file get the factor once, without the line
                // check.
                if(!positions.get(0).file.equals(positions.get(positions.size()-1).file)){
                    warning.Weight *= distanceMultiLineCoefficient;
                    return;
                }

                int distance = positions.get(positions.size() - 1).line - positions.get(0).line;

                if (Math.abs(distance) > 15 ){
                    warning.Weight *= distanceMultiLineCoefficient;
                }
            });

        }
    }

    private Integer getErrorCode(Warning warning){
        if(warning.code.isEmpty())
            return -1;

        try {
            // Drops the first character and parses the rest, so "V501" gives 501; a non-numeric
            // rest throws and gives -1.
            return Integer.parseInt(warning.code.substring(1));

        } catch (Exception e){
            return -1;
        }
    }

    private int getDefaultWeight(int diagnosticNumber){
        return diagnosticsWeights.getOrDefault(diagnosticNumber,0);
    }

    private static class WarningFromJson{
        public int code;
        public int weight;

    }

    private static HashMap<Integer,Integer> convertJson(WarningFromJson[] warningsFromJson){
        var warnings = new HashMap<Integer,Integer>();
        for (WarningFromJson warning: warningsFromJson) {
            warnings.put(warning.code,warning.weight);
        }
        return warnings;
    }
}
