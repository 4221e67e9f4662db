#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes into the build's
# classes (test-only AARs into the test classes) and links all resources with Debian's aapt,
# writing R for the app, its module packages and every library package that has resources.
set -euo pipefail
t=target
aars=$t/aars
mkdir -p src/main/assets $t/classes $t/test-classes $aars/x $t/generated-sources/r
unpack() { # aar, classes folder
  local name; name=$(basename "$1" .aar); local d=$aars/x/$name
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$1")
    # aapt2-only <id name="x"/> values that Debian's aapt refuses
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$OLDPWD/$j")
  done
  echo "$d"
}
res=() pkgs=(com.zenbefen.android.factory.modmixmediastyle15 com.zenbefen.android.factory.modmixmediastyle18
  com.zenbefen.android.factory.modharveststyle9 com.zenbefen.android.factory.modharveststyle1
  com.zenbefen.android.factory.modmixliststyle12 com.zenbefen.android.factory.horizontallysliderviewstyle1)
for a in $aars/all/*.aar; do
  if [ -f "$aars/main/$(basename "$a")" ]; then d=$(unpack "$a" $t/classes); else d=$(unpack "$a" $t/test-classes); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
