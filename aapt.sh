#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes and builds R plus the resource package with aapt.
set -e
t=$(realpath -m "${1:-target}"); app=001_app/src/main; mkdir -p $t/classes $t/generated-sources/r
res=(); pk=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "$d/classes.jar" -x 'META-INF/*' >/dev/null)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M $app/AndroidManifest.xml -S $app/res "${res[@]}" \
  $( [ -d $app/assets ] && echo -A $app/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  ${extra:+--extra-packages $extra}
