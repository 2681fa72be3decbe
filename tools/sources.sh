#!/usr/bin/env bash
# Run by exec-maven-plugin (phase generate-sources) from the project dir: copies src/main/java, less the files
# listed in not-in-build.txt (first-commit files that do not compile yet, and second copies; a '#' starts a comment),
# to target/src, the tree that is compiled.
set -euo pipefail
rm -rf target/src; mkdir -p target/src
comm -23 <(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./#src/main/java/#' | sort) \
         <(grep -v '^#' not-in-build.txt | sed 's/[[:space:]]*#.*$//; /^$/d' | sort) \
  | sed 's#^src/main/java/##' | (cd src/main/java && xargs -r -d '\n' cp --parents -t ../../../target/src)
echo "sources: $(find target/src -type f | wc -l) files in the build, $(grep -v '^#' not-in-build.txt | grep -c .) out"
