#!/usr/bin/env bash
# Build steps that Maven has no plugin for: unpacks the AAR dependencies (their classes.jar
# and libs/*.jar onto the class path, their res/ for aapt) and links the resources with
# Debian's aapt into R classes and the resource package that Robolectric loads.
#   build/android.sh main   unpack compile AARs into target/classes, run aapt
#   build/android.sh test   unpack test-only AARs into target/test-classes, write test_config
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
mode=${1:-main}

unpack() { # $1 dir of .aar files, $2 where the classes go
  local aar name dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aar/unpacked/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
    fi
    # Compose material 1.0.0's ProgressIndicatorKt needs animation-core 1.0: stubs/java holds its
    # stand-in.
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'androidx/compose/material/ProgressIndicatorKt*' 2>/dev/null || true
    done
  done
  return 0
}

# aapt v1 can't read some things aapt2 accepts in AAR resources: rewrite copies of them.
fix_res() { # $1 res dir (a copy)
  find "$1" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' \
    -e 's#"@id/#"@+id/#g' \
    -e '/<attr name="android:lStar"\/>/d'
}

if [ "$mode" = main ]; then
  mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aar/res"
  unpack "$target/aar/main" "$target/classes"
  # aapt v1 has no navigation resource type: the graphs are linked as xml resources and
  # each R class gets a navigation class that names the same numbers.
  appres=$target/res/app
  rm -rf "$appres"; mkdir -p "$appres"
  cp -r "${APP_RES:-$root/src/main/res}/." "$appres/"
  if [ -d "$appres/navigation" ]; then
    mkdir -p "$appres/xml"
    mv "$appres"/navigation/*.xml "$appres/xml/"
    rm -rf "$appres/navigation"
  fi
  resargs=(-S "$appres")
  packages=()
  # Packages whose R class is checked in, with fixed numbers: aapt makes none for them.
  keep='^(androidx\.viewpager|de\.melteza\.antitheft|de\.melteza\.appcontrol|de\.melteza\.webprotection|de\.melteza\.mobile\.alib_permissions)$'
  for aar in "$target"/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/unpacked/$name
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      if [ ! -d "$target/aar/res/$name" ]; then
        cp -r "$dir/res" "$target/aar/res/$name"
        fix_res "$target/aar/res/$name"
      fi
      resargs+=(-S "$target/aar/res/$name")
    fi
    if [ -n "$pkg" ] && [ -s "$dir/R.txt" ] && ! [[ $pkg =~ $keep ]]; then packages+=("$pkg"); fi
  done
  # R packages that the app's own sources import.
  packages+=(de.melteza.mobilesecurity de.melteza de.melteza.mobile.androidcommons com.bd.android.shared
    com.jalmelor.pwfvpnsdk com.lantavia.connect com.lantavia.scanner shared.antitheft.core com.github.appintro)
  extra=$(printf '%s\n' "${packages[@]}" | grep -v '^de\.melteza\.mobilesecurity2$' | sort -u | paste -sd: -)
  assets=()
  [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
  rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${resargs[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
  # framework-res (API 29) has no android:lStar (fix_res drops it): androidx.core reads it under
  # the index of its own lStar attr, the same value it falls back to.
  find "$target/generated-sources/r" -name R.java -print0 | xargs -0 -r sed -i -E \
    's#(public static final int ColorStateListItem_lStar=([0-9]+);)#\1 public static final int ColorStateListItem_android_lStar=\2;#'
  navs=$(ls "$root/src/main/res/navigation" 2>/dev/null | sed -n 's/\.xml$//p')
  if [ -n "$navs" ]; then
    find "$target/generated-sources/r" -name R.java | while read -r r; do
      body=""
      for n in $navs; do
        v=$(sed -n '/public static final class xml {/,/^    }/s/.*public static final int '"$n"'=\(0x[0-9a-f]*\);.*/\1/p' "$r")
        body+="        public static final int $n=$v;"$'\n'
      done
      python3 - "$r" "$body" <<'PY'
import sys
p, body = sys.argv[1], sys.argv[2]
s = open(p).read()
i = s.rstrip().rfind('}')
open(p, 'w').write(s[:i] + '    public static final class navigation {\n' + body + '    }\n' + s[i:])
PY
    done
  fi
else
  mkdir -p "$target/test-classes/com/android/tools"
  unpack "$target/aar/test" "$target/test-classes"
  cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=de.melteza.mobilesecurity2
PROPS
fi
